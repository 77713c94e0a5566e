#!/usr/bin/env python3
"""Stand-in for the newspaper's JSON news API (shared/API.md), which can't be reached here.

It answers every query that the app sends, computed from its own data in news_data.json, keeps the
comments and push registrations POSTed to it while it runs, and serves the photos of stubs/img.
It is also a plain stand-in for the ad server (R.string.pub_url): /www/delivery/afr.php answers a
zone of news_data.json with a page showing a placeholder creative, and any other zone with the
no-ad page, which names 1x1.gif.
Run it alone with: python3 stubs/news_server.py [PORT]   (8765 by default, as in R.string.api_url)
"""
import json
import math
import os
import sys
import threading
from datetime import datetime
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
PORT = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
BASE = 'http://localhost:%d' % PORT

with open(os.path.join(HERE, 'news_data.json'), encoding='utf-8') as f:
    DATA = json.load(f)
ARTICLES = {a['ID']: a for a in DATA['articles']}
BREVES = {b['ID']: b for b in DATA['breves']}
CITIES = {c['nom']: c for c in DATA['cities']}
COMMENTS = {int(k): v for k, v in DATA['comments'].items()}
PUSH_IDS = set()
LOCK = threading.Lock()


def newest(items):
    return sorted(items, key=lambda item: item['date'], reverse=True)


def page(items, number, size):
    return items[(number - 1) * size:number * size]


def media_url(media):
    return media.get('url') or BASE + '/img/' + media['file']


def photo(first_image):
    return {'file': [first_image]} if first_image else 'false'


def article_photo(article):
    images = [m for m in article['medias'] if m['mime'].startswith('image')]
    return media_url(images[0]) if images else None


def post_item(item, image):
    return {'post': {'ID': item['ID'], 'post_title': item['title'], 'post_date': item['date']},
            'photo': photo(image)}


def list_item(article):
    return post_item(article, article_photo(article))


def breve_image(breve):
    return BASE + '/img/' + breve['photo'] if breve['photo'] else None


def distance_km(lat1, lng1, lat2, lng2):
    p1, p2 = math.radians(lat1), math.radians(lat2)
    dp, dl = p2 - p1, math.radians(lng2 - lng1)
    h = math.sin(dp / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(dl / 2) ** 2
    return 6371 * 2 * math.asin(math.sqrt(h))


def comment_count(post_id):
    with LOCK:
        return len(COMMENTS.get(post_id, []))


def article_detail(article):
    image = article_photo(article)
    city = CITIES.get(article['city'])
    slug = ''.join(c if c.isascii() and c.isalnum() else '-' for c in article['title'].lower())
    return {'post': {'post_title': article['title'], 'post_date': article['date'],
                     'post_excerpt': article['excerpt'], 'post_content': article['content'],
                     'permalink': 'SITE_URL/%s/%s-%d.html' % (article['date'][:4], slug, article['ID'])},
            'geo': [{'ville': city['nom']}] if city else [],
            'photo': photo(image),
            'mediascount': len(article['medias']),
            'commentscount': comment_count(article['ID']),
            'medias': [{'ID': m['ID'], 'guid': media_url(m), 'post_mime_type': m['mime'],
                        'post_title': m['title'], 'post_excerpt': m['excerpt']} for m in article['medias']]}


def breve_detail(breve):
    article = ARTICLES[breve['article']]
    return {'post': {'post_title': breve['title'], 'post_date': breve['date'], 'post_excerpt': '',
                     'post_content': breve['title'], 'permalink': ''},
            'geo': [], 'photo': photo(breve_image(breve)), 'mediascount': 1 if breve['photo'] else 0,
            'commentscount': comment_count(breve['ID']),
            'medias': [{'ID': breve['ID'], 'guid': breve_image(breve), 'post_mime_type': 'image/png',
                        'post_title': breve['title'], 'post_excerpt': ''}] if breve['photo'] else [],
            'meta': {'extlink': "Lire l'article : " + article['title'], 'extlinkId': article['ID']}}


def search(words):
    words = [w.lower() for w in words.replace('_', ' ').split()]
    found = [a for a in DATA['articles']
             if words and all(w in (a['title'] + ' ' + a['excerpt'] + ' ' + a['content']).lower() for w in words)]
    return newest(found)


def get_answer(q):
    """The answer to a GET query, or None when the query is unknown."""
    d, a = q.get('d'), q.get('a')
    number = int(q.get('p', '1'))
    size = DATA['page_size']
    if d == 'homepage':
        return [list_item(x) for x in page(newest(DATA['articles']), 1, size)]
    if d == 'categories' and a == 'list':
        return DATA['categories']
    if d == 'post' and a == 'list' and 'c' in q:
        inside = [x for x in DATA['articles'] if x['category'] == int(q['c'])]
        return [list_item(x) for x in page(newest(inside), number, size)]
    if d == 'post' and a == 'list' and 'lat' in q:
        lat, lng, dist = float(q['lat']), float(q['lng']), float(q['dist'])
        near = [x for x in DATA['articles'] if x['city'] and
                distance_km(lat, lng, CITIES[x['city']]['lat'], CITIES[x['city']]['lon']) <= dist]
        return [list_item(x) for x in newest(near)]
    if d == 'post' and a == 'search':
        return [list_item(x) for x in search(q.get('s', ''))]
    if d == 'post' and a == 'get':
        i = int(q['i'])
        if i in BREVES:
            return breve_detail(BREVES[i])
        return article_detail(ARTICLES[i]) if i in ARTICLES else None
    if d == 'breves' and a == 'list':
        return [post_item(b, breve_image(b)) for b in newest(DATA['breves'])]
    if d == 'breves' and a == 'get':
        breve = BREVES.get(int(q['i']))
        return breve_detail(breve) if breve else None
    if d == 'post' and a == 'comments':
        with LOCK:
            comments = newest_comments(COMMENTS.get(int(q['i']), []))
        return page(comments, number, DATA['comments_page_size'])
    if d == 'geoloc' and a == 'list':
        return [{'nom': c['nom'], 'lat': c['lat'], 'lon': c['lon']} for c in DATA['cities'] if c['dep'] == q.get('dep')]
    if d == 'push' and a == 'list':
        with LOCK:
            return sorted(PUSH_IDS)
    return None


def newest_comments(comments):
    return sorted(comments, key=lambda c: (c['comment_date'], c['comment_ID']), reverse=True)


def add_comment(form):
    """Error 0 when the comment is stored; 1 for a missing field, 2 for an unknown article or brève."""
    fields = ('email', 'pseudo', 'source', 'postid', 'comment')
    if any(not form.get(name) for name in fields):
        return 1
    if not form['postid'].isdigit() or int(form['postid']) not in ARTICLES.keys() | BREVES.keys():
        return 2
    with LOCK:
        every = [c for lst in COMMENTS.values() for c in lst]
        COMMENTS.setdefault(int(form['postid']), []).append({
            'comment_ID': max([c['comment_ID'] for c in every] + [0]) + 1,
            'comment_author': form['pseudo'], 'comment_content': form['comment'],
            'comment_date': datetime.now().strftime('%Y-%m-%d %H:%M:%S')})
    return 0


def post_answer(q, form):
    d, a = q.get('d'), q.get('a')
    if d == 'comments' and a == 'add':
        return {'error': add_comment(form)}
    if d == 'push' and a in ('add', 'remove') and form.get('regId'):
        with LOCK:
            if a == 'add':
                PUSH_IDS.add(form['regId'])
            else:
                PUSH_IDS.discard(form['regId'])
        return {'error': 0}
    return None


def ad_page(zone):
    """The ad server's page for a zone: its creative, or the no-ad page when it has none."""
    ad = DATA['ad_zones'].get(zone)
    if ad:
        body = "<img src='%s/img/%s' width='%d' height='%d' alt=''>" % (BASE, ad['file'], ad['width'], ad['height'])
    else:
        body = "<img src='%s/www/delivery/1x1.gif' width='1' height='1' alt=''>" % BASE
    return ("<!DOCTYPE html>\n<html><head><title>Publicité</title></head>\n<body style='margin:0'>%s</body></html>\n"
            % body).encode('utf-8')


def single(values):
    return {k: v[0] for k, v in values.items()}


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, kind='application/json; charset=utf-8'):
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def answer(self, status, value):
        self.send(status, json.dumps(value, ensure_ascii=False).encode('utf-8'))

    def do_GET(self):
        url = urlparse(self.path)
        if url.path.startswith('/img/'):
            name = os.path.basename(url.path)
            path = os.path.join(HERE, 'img', name)
            if os.path.isfile(path):
                with open(path, 'rb') as f:
                    return self.send(200, f.read(), 'image/png')
            return self.answer(404, {'error': 'no such image'})
        q = single(parse_qs(url.query))
        if url.path == '/www/delivery/afr.php':
            return self.send(200, ad_page(q.get('zoneid')), 'text/html; charset=utf-8')
        if q.get('key') != DATA['key']:
            return self.answer(403, {'error': 'bad key'})
        try:
            value = get_answer(q)
        except (KeyError, ValueError):
            value = None
        if value is None:
            return self.answer(404, {'error': 'unknown query'})
        self.answer(200, value)

    def do_POST(self):
        url = urlparse(self.path)
        length = int(self.headers.get('Content-Length', 0))
        form = single(parse_qs(self.rfile.read(length).decode('utf-8')))
        if form.get('key') != DATA['key']:
            return self.answer(403, {'error': 'bad key'})
        value = post_answer(single(parse_qs(url.query)), form)
        if value is None:
            return self.answer(404, {'error': 'unknown query'})
        self.answer(200, value)

    def log_message(self, format, *args):
        sys.stderr.write('news_server: %s\n' % (format % args))


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', PORT), Handler)
    print('news_server: serving on ' + BASE, flush=True)
    server.serve_forever()
